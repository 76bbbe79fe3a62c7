// Stand-in for kd.a_2, the RuStore billing SDK's availability check on the client's companion,
// under its obfuscated name.
package kd;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseAvailabilityResult;
import ru.rustore.sdk.core.tasks.Task;

public final class a_2 {
    private a_2() {
    }

    public static Task<PurchaseAvailabilityResult> a(RuStoreBillingClient.Companion companion) {
        return companion.checkPurchasesAvailability();
    }
}
