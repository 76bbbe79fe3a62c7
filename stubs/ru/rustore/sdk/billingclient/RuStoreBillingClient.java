// Stand-in for ru.rustore.sdk.billingclient.RuStoreBillingClient (RuStore billing SDK), with its
// products and purchases use cases folded in. It lists every product asked for (title = id, no
// price, type not known) and sells nothing: every purchase comes back PaymentResult.Cancelled, no
// purchase is found or confirmed, and the purchase list is empty.
package ru.rustore.sdk.billingclient;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseAvailabilityResult;
import ru.rustore.sdk.core.tasks.Task;

public class RuStoreBillingClient {
    public static final Companion Companion = new Companion();

    public RuStoreBillingClient(Context context, String consoleApplicationId, String deeplinkScheme) {
    }

    public static final class Companion {
        private Companion() {
        }

        /** Billing counts as available, so the app goes on to the stand-in, which sells nothing. */
        public Task<PurchaseAvailabilityResult> checkPurchasesAvailability() {
            return Task.success(new PurchaseAvailabilityResult.Available());
        }
    }

    public void onNewIntent(Intent intent) {
    }

    public Task<List<Product>> getProducts(List<String> productIds) {
        List<Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(new Product(id, null, id, "", ""));
        }
        return Task.success(products);
    }

    public Task<PaymentResult> purchaseProduct(String productId, String orderId, Integer quantity, String developerPayload) {
        return Task.success(new PaymentResult.Cancelled());
    }

    public Task<Purchase> getPurchaseInfo(String purchaseId) {
        return Task.failure(new IllegalStateException("No purchase " + purchaseId));
    }

    public Task<Void> confirmPurchase(String purchaseId, String developerPayload) {
        return Task.failure(new IllegalStateException("No purchase " + purchaseId));
    }

    public Task<List<Purchase>> getPurchases() {
        return Task.success(new ArrayList<>());
    }
}
