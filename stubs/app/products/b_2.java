// Stand-in for app.products.b_2, the RuStore billing SDK's purchases use case under its
// obfuscated name: s starts a purchase, q reads one purchase, j confirms (consumes) one, r lists
// the user's purchases.
package app.products;

import java.util.List;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.core.tasks.Task;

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
