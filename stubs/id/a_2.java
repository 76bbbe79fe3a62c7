// Stand-in for id.a_2, the RuStore billing SDK's products use case under its obfuscated name:
// a(ids) loads the store's products for the given ids.
package id;

import java.util.List;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.core.tasks.Task;

public final class a_2 {
    private final RuStoreBillingClient client;

    public a_2(RuStoreBillingClient client) {
        this.client = client;
    }

    public Task<List<Product>> a(List<String> productIds) {
        return client.getProducts(productIds);
    }
}
