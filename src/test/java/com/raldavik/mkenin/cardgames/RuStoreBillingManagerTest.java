package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.pay.Transaction;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState;
import ru.rustore.sdk.core.tasks.Task;

/**
 * Program B's RuStore path: the launcher's connectBilling hands CardGame's PurchaseCallback to
 * RuStoreBillingManager.connect, which installs CardGame's products; the shop then buys through
 * CardGame.purchase. The activity is null here: the RuStore stand-in never touches it, and
 * Robolectric, which could make one, is not served here.
 */
public class RuStoreBillingManagerTest {
    private static HeadlessApplication app;

    private CardGame game;
    private RuStoreBillingManager manager;
    private final List<Transaction> unlocked = new ArrayList<>();
    private final CardGame.PurchaseHandler handler = new CardGame.PurchaseHandler() {
        @Override
        public void onPurchase(Transaction transaction) {
            unlocked.add(transaction);
        }
    };

    /** Test-only store that takes the payment: the stand-in itself never does. */
    private static class PaidClient extends RuStoreBillingClient {
        private String productId;

        PaidClient() {
            super(null, "test", "cardgames");
        }

        @Override
        public Task<PaymentResult> purchaseProduct(String productId, String orderId, Integer quantity, String developerPayload) {
            this.productId = productId;
            return Task.success(new PaymentResult.Success("order-1", "purchase-1", productId));
        }

        @Override
        public Task<Purchase> getPurchaseInfo(String purchaseId) {
            return Task.success(new Purchase(purchaseId, productId, "order-1", 100, PurchaseState.PAID));
        }
    }

    @BeforeClass
    public static void startHeadless() {
        app = new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
    }

    @AfterClass
    public static void stopHeadless() {
        app.exit();
    }

    @Before
    public void setUp() {
        CardGame.purchasePending = false;
        game = new CardGame(new cSettings(), null, null);
        game.dialogMode = true;
        manager = new RuStoreBillingManager(null, game);
        game.purchaseManager = manager;
    }

    /** What the launcher's connectBilling does with the listener CardGame's HintDialog gives it. */
    private void connectBilling() {
        manager.connect(new PurchaseCallback(game, CardGame.noAdsProductId, handler));
    }

    @Test
    public void purchaseThroughStandInComesBackUnpaid() {
        connectBilling();
        assertTrue(game.isRustoreStore);
        assertTrue(manager.installed());

        game.purchase(CardGame.noAdsProductId, handler);

        assertTrue(unlocked.isEmpty());
        assertFalse(CardGame.purchasePending);
    }

    @Test
    public void paidPurchaseUnlocksTheProduct() throws Exception {
        Field billingApi = RuStoreBillingManager.class.getDeclaredField("billingApi");
        billingApi.setAccessible(true);
        billingApi.set(manager, new Kc.a_2(new PaidClient()));
        connectBilling();

        game.purchase(CardGame.noAdsProductId, handler);

        assertEquals(1, unlocked.size());
        assertEquals(CardGame.noAdsProductId, unlocked.get(0).getIdentifier());
        assertFalse(CardGame.purchasePending);
    }
}
