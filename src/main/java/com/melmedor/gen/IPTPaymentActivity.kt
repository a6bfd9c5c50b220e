/*
 * Lists in-app credit packages for the user named in the launching intent, sells the chosen one
 * through Play Billing, consumes it, and reports the purchase to a server. onCreate builds the
 * dialogs, fetches a flag that decides whether doubled-credit titles are shown, then creates the
 * billing client and starts its connection. Tapping a row looks up the product details for the
 * matching id and launches the billing flow, whose result arrives in onPurchasesUpdated. Row
 * positions index Constants.ipt_id directly, so the adapter's title, description and price lists
 * must keep the same order as that id list.
 */
package com.melmedor.gen

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.github.kittinunf.fuel.Fuel
import com.labters.lottiealertdialoglibrary.ClickListener
import com.labters.lottiealertdialoglibrary.DialogTypes
import com.labters.lottiealertdialoglibrary.LottieAlertDialog
import com.melmedor.gen.adapters.PaymentAdapter
import com.melmedor.gen.networking.Logger

class IPTPaymentActivity : AppCompatActivity(), PurchasesUpdatedListener {
    /**
     * Used as the tag for every Logger.info call in this activity.
     */
    internal val ActivityName = "IPTPayment"
    internal var mBillingClient: BillingClient? = null
    /**
     * Shown only after the server post returns; it cannot be cancelled, so the user must press its
     * button, which opens ChooseTracker and finishes this activity.
     */
    internal var successfullPurchase: LottieAlertDialog? = null
    private var failedPurchase: LottieAlertDialog? = null
    private var initialisingPurchase: LottieAlertDialog? = null
    /**
     * Read from the "username" extra and sent to the server with each purchase; if it is null,
     * toString() puts the text "null" in the title.
     */
    var username: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)

        //get username & initialise loading box
        username = intent.getStringExtra("username")

        //Initialise views
        supportActionBar!!.title = HtmlCompat.fromHtml("IPT <u>${TextUtils.htmlEncode(username.toString())}</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        println("Username is $username")
        initialisingPurchase = LottieAlertDialog.Builder(this, DialogTypes.TYPE_LOADING)
            .setTitle("Loading")
            .setDescription("Please Wait")
            .build()
        initialisingPurchase?.setCancelable(false)

        //Purchase success box
        successfullPurchase = LottieAlertDialog.Builder(this, DialogTypes.TYPE_SUCCESS)
            .setTitle("Success")
            .setDescription("Please check your IPT account")
            .setPositiveButtonColor(Color.parseColor("#f44242"))
            .setPositiveTextColor(Color.parseColor("#ffeaea"))
            .setPositiveText("Awesome!")
            .setPositiveListener(object : ClickListener {
                override fun onClick(dialog: LottieAlertDialog) {
                    val i = Intent(this@IPTPaymentActivity, ChooseTracker::class.java)
                    startActivity(i)
                    finish()
                }
            })
            .build()
        successfullPurchase?.setCancelable(false)

        //Purchase error box
        failedPurchase = LottieAlertDialog.Builder(this, DialogTypes.TYPE_ERROR)
            .setTitle("Error")
            .setDescription("Please try again later")
            .build()

        //Check if double day
        Fuel.get(Constants.doubleIPT).response { result ->
            val (bytes, _) = result
            // Only a body that is exactly "2" turns on the doubled offer; "1", an empty body or
            // "2" followed by a newline all give the normal titles.
            val isDoubleDay = String(bytes!!) == "2"
            Logger.info(ActivityName, if (isDoubleDay) "Double offer today" else "No double offer")
            // The list is filled only from this callback, so it stays empty until the flag request
            // has returned.
            configureAdapterList(isDoubleDay)
        }

        // The billing library requires enablePendingPurchases before build; setListener(this)
        // sends every purchase result to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                billingResult.responseCode
            }

            override fun onBillingServiceDisconnected() {}

        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The flag switches only the title list and adds a red X2 marker to the header; the
     * description and price lists stay the same in both cases.
     */
    private fun configureAdapterList(doubleCredit: Boolean) {
        if(doubleCredit) {
            supportActionBar!!.title = HtmlCompat.fromHtml("IPT <u>${TextUtils.htmlEncode(this.username.toString())}</u> <font color='red'><b> -- X2 UPLOAD -- </b></font>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        val adapter = PaymentAdapter(this,
            "IPT",
            if(doubleCredit) Constants.ipt_double_credit_title else Constants.ipt_title,
            Constants.ipt_description,
            Constants.ipt_price
        )
        val lv = findViewById<ListView>(R.id.selectPaymentAmount)

        // Blocking focus on child views lets whole rows receive clicks, so the item listener below
        // fires.
        lv.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        lv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The row position picks the product id directly; for example, tapping the third
                // row (position 2) buys Constants.ipt_id[2].
                Logger.info(ActivityName, "Setting on click listener for " + Constants.ipt_id[position])
                val skuList = ArrayList<String>()
                skuList.add(Constants.ipt_id[position])
                val params = SkuDetailsParams.newBuilder()
                // INAPP is the type for one-time products, which onPurchasesUpdated consumes so
                // they can be bought again.
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
                mBillingClient?.querySkuDetailsAsync(params.build(),
                    object : SkuDetailsResponseListener {
                        override fun onSkuDetailsResponse(billingResult: BillingResult,
                                                          skuDetailsList: List<SkuDetails>?) {
                            // Exactly one id was requested, so only the first entry is read; a
                            // null list means no billing flow is built or launched.
                            Logger.info(ActivityName, "Retrieved SKU Details " + skuDetailsList?.get(0)?.description)
                            val billingFlowParams =
                                skuDetailsList?.let {
                                    BillingFlowParams.newBuilder()
                                        .setSkuDetails(it[0])
                                        .build()
                                }
                            billingFlowParams?.let { mBillingClient?.launchBillingFlow(this@IPTPaymentActivity, it) }
                        }
                    })}
        }

        lv.adapter = adapter
    }

    /**
     * Receives the outcome of launchBillingFlow; each purchase in a successful batch is handled
     * separately.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchases!=null) {
            for (purchase in purchases) {
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                // The purchase is consumed before the server hears of it; the post runs only when
                // the consume returns OK, so a failed consume sends nothing and shows no dialog.
                mBillingClient!!.consumeAsync(consumeParams) { billingResult, _ ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Logger.info(ActivityName, "Product consumed")
                        //Purchase to finish
                        Fuel.post(Constants.paymentProcessingIPT, listOf(
                            "username" to username,
                            "productID" to purchase.sku,
                            "transactionID" to purchase.orderId,
                            "purchaseToken" to purchase.purchaseToken)
                        ).response { result ->
                            val (bytes, _) = result
                            // The success dialog appears once the request completes, whatever the
                            // server's body says; that body is only logged.
                            successfullPurchase?.show()
                            Logger.info(ActivityName, "Product purchased, IPT response is:" + String(bytes!!))
                        }
                    }
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancelled purchase and any other error code both show the same error dialog.
            failedPurchase!!.show()
            // Handle an error caused by a user cancelling the purchase flow.
        } else {
            failedPurchase!!.show()
            // Handle any other error codes.
        }
    }
}
