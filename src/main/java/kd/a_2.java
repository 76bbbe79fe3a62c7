package kd;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseAvailabilityResult;
import ru.rustore.sdk.core.tasks.Task;

/**
 * R8-outlined call of the RuStore billing client's availability check on its companion.
 */
public final class a_2 {
    private a_2() {
    }

    public static Task<PurchaseAvailabilityResult> a(RuStoreBillingClient.Companion companion) {
        return companion.checkPurchasesAvailability();
    }
}
