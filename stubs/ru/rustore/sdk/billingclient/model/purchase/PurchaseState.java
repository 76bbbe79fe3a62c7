// Stand-in for ru.rustore.sdk.billingclient.model.purchase.PurchaseState (RuStore billing
// SDK). Only the states the app compares with.
package ru.rustore.sdk.billingclient.model.purchase;

public enum PurchaseState {
    PAID,
    CONFIRMED
}
