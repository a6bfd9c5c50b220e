// Stand-in for Google Play Billing's client library (2.x/3.x form), which is not served here: no
// real billing. Nobody pays here: a purchase flow always answers USER_CANCELED.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
