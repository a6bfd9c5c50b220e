// Stand-in for Google Play Billing's client library (2.x/3.x form), which is not served here: no
// real billing. Nobody pays here: a purchase flow always answers USER_CANCELED.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
