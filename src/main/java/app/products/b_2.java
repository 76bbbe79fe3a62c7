package app.products;

import java.util.List;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.core.tasks.Task;

/**
 * R8-shrunk purchases use case of the RuStore billing client: s starts a purchase, q reads one
 * purchase, j confirms (consumes) one, r lists the user's purchases.
 */
public final class b_2 {
    private final RuStoreBillingClient client;

    public b_2(RuStoreBillingClient client) {
        this.client = client;
    }

    public Task<PaymentResult> s(String productId, String orderId, Integer quantity, String developerPayload) {
        return client.purchaseProduct(productId, orderId, quantity, developerPayload);
    }

    public Task<Purchase> q(String purchaseId) {
        return client.getPurchaseInfo(purchaseId);
    }

    public Task<Void> j(String purchaseId, String developerPayload) {
        return client.confirmPurchase(purchaseId, developerPayload);
    }

    public Task<List<Purchase>> r() {
        return client.getPurchases();
    }
}
