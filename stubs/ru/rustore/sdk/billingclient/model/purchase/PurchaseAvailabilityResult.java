// Stand-in for ru.rustore.sdk.billingclient.model.purchase.PurchaseAvailabilityResult (RuStore
// billing SDK). Only the answer the app checks for.
package ru.rustore.sdk.billingclient.model.purchase;

public abstract class PurchaseAvailabilityResult {

    public static class Available extends PurchaseAvailabilityResult {
    }
}
