// Stand-in for Google Play Billing's client library (2.x/3.x form), which is not served here: no
// real billing. Nobody pays here: a purchase flow always answers USER_CANCELED.
package com.android.billingclient.api;

public final class SkuDetails {
    final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    /** The stand-in has no store listing: the description names the product and its type. */
    public String getDescription() {
        return sku + " (" + type + ")";
    }
}
