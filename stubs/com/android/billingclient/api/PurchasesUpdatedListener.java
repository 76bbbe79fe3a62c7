// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Google Play Billing
// Library). RuStoreBillingManager implements it; nothing here ever calls it.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List purchases);
}
