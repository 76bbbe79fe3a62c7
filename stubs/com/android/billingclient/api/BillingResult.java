// Stand-in for com.android.billingclient.api.BillingResult (Google Play Billing Library).
// RuStoreBillingManager only names it in onPurchasesUpdated; no member is called.
package com.android.billingclient.api;

public final class BillingResult {
}
