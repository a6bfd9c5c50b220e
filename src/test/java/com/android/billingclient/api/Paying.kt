package com.android.billingclient.api

// Test code alone can pay: it makes a purchase owned by the client and delivers it as paid.
fun deliverPaid(client: BillingClient, sku: String, orderId: String, token: String, owned: Boolean = true) {
    val purchase = Purchase(sku, orderId, token)
    if (owned) client.owned[token] = purchase
    client.listener.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK), mutableListOf(purchase))
}

fun launchedSku(client: BillingClient): String? = client.launched?.sku
