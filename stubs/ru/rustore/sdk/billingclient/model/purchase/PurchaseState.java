// Stand-in for ru.rustore.sdk.billingclient.model.purchase.PurchaseState (RuStore billing SDK,
// which no registry here serves). Only the states the app compares with.
package ru.rustore.sdk.billingclient.model.purchase;

public enum PurchaseState {
    PAID,
    CONFIRMED
}
