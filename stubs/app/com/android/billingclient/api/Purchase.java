// Stand-in for Google Play Billing's client library (2.x/3.x form), which is not served here: no
// real billing. Nobody pays here: a purchase flow always answers USER_CANCELED.
package com.android.billingclient.api;

public final class Purchase {
    private final String sku;
    private final String orderId;
    private final String purchaseToken;

    Purchase(String sku, String orderId, String purchaseToken) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
