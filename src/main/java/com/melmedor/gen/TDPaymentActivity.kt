/*
 * Lets a user buy TD credit through Google Play Billing and reports each purchase to the server.
 * onCreate reads the username from the launching Intent, builds three dialogs, fetches the
 * double-credit flag and opens a billing connection. The flag response builds the product list,
 * and tapping a row queries that SKU's details and launches the billing flow. Play returns the
 * result to onPurchasesUpdated, which consumes each purchase, posts its order data to the server
 * and shows the success dialog. The dialogs, username and billing client are fields shared across
 * these callbacks.
 */
package com.melmedor.gen

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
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
import com.android.billingclient.api.ConsumeResponseListener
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

/**
 * Registered as the billing client's PurchasesUpdatedListener, so Play delivers purchase results
 * to onPurchasesUpdated in this class.
 */
class TDPaymentActivity : AppCompatActivity(), PurchasesUpdatedListener {

    /**
     * Tag passed to Logger for every log line from this screen.
     */
    val ActivityName: String = "TDPayment"
    /**
     * Read from the "username" extra in onCreate; if the extra is absent it stays null and appears
     * as "null" in the title and in the payment POST.
     */
    var username: String? = null

    private var initialisingPurchase: LottieAlertDialog? = null
    private var failedPurchase: LottieAlertDialog? = null
    /**
     * Shown only after a consumed purchase's POST returns, whatever the server answers.
     */
    var successfullPurchase: LottieAlertDialog? = null

    /**
     * Built synchronously in onCreate, so it exists before the list that triggers billing calls is
     * populated.
     */
    var mBillingClient: BillingClient? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)


        username = intent.getStringExtra("username")





        // Shows the username underlined through HTML; configureAdapterList replaces this title
        // when the double-credit flag is true.
        getSupportActionBar()!!.setTitle((HtmlCompat.fromHtml("TD <u>" + username + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)))

        println("Username is $username")


        initialisingPurchase = LottieAlertDialog
            .Builder(this, DialogTypes.TYPE_LOADING)
            .setTitle("Loading")
            .setDescription("Please Wait")
            .build()

        // The loading dialog can't be dismissed by back or outside taps.
        initialisingPurchase?.setCancelable(false)

        successfullPurchase = LottieAlertDialog
            .Builder(this, DialogTypes.TYPE_SUCCESS)
            .setTitle("Success")
            .setDescription("Please check your TD account")
            .setPositiveButtonColor(Color.parseColor("#f44242"))
            .setPositiveTextColor(Color.parseColor("#ffeaea"))
            .setPositiveText("Awesome!")
            .setPositiveListener(object : ClickListener {
                override fun onClick(dialog: LottieAlertDialog) {
                    val intent = Intent(this@TDPaymentActivity, ChooseTracker::class.java)
                    startActivity(intent)
                    finish()
                }

            })
            .build()

        // Not cancelable, so the success dialog is left through its button, which opens
        // ChooseTracker and finishes this screen.
        successfullPurchase?.setCancelable(false)

        failedPurchase = LottieAlertDialog
            .Builder(this, DialogTypes.TYPE_ERROR)
            .setTitle("Error")
            .setDescription("Please try again later")
            .build()


        // The server answers "2" on days with a double-credit offer
        Fuel.get(Constants.doubleTD).response { result ->
            val (bytes, _) = result
            // A failed request gives null bytes, so an error counts as no offer; a body of "1" and
            // a network error both give false.
            val hasOffer = bytes != null && String(bytes) == "2"
            Logger.info(ActivityName, if (hasOffer) "Double offer today" else "No double offer")
            // The list is built only when this response arrives, so rows appear after the request
            // finishes.
            configureAdapterList(hasOffer)
        }


        // enablePendingPurchases must be called before build; setListener(this) routes purchase
        // results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases()
            .setListener(this).build()
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                billingResult.responseCode
            }

            override fun onBillingServiceDisconnected() {
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()

    }


    /**
     * Called by Play after launchBillingFlow finishes. On OK each purchase is consumed, so the
     * same in-app product can be bought again, before the server is told about it.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {

            for (purchase in purchases) {
                val consumeParams =
                    ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                mBillingClient!!.consumeAsync(
                    consumeParams,
                    object : ConsumeResponseListener {
                        override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {

                            // The server POST runs only after a successful consume; a failed
                            // consume logs nothing and shows no dialog.
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                Logger.info(ActivityName, "Product consumed")
                                // Sends username, SKU, order ID and token as form parameters;
                                // purchase is captured from the loop, so each callback reports its
                                // own purchase.
                                Fuel.post(
                                    Constants.paymentProcessingTD,
                                    listOf(
                                        "username" to username,
                                        "productID" to purchase.sku,
                                        "transactionID" to purchase.orderId,
                                        "purchaseToken" to purchase.purchaseToken
                                    )
                                )
                                    .response { result ->
                                        val (bytes, _) = result

                                        // The result is not checked, so this dialog shows for any
                                        // server response or error.
                                        successfullPurchase?.show()


                                        Logger.info(
                                            ActivityName,
                                            "Product purchased, TD response is:" + String(bytes ?: ByteArray(0))
                                        )
                                    }
                            }
                        }

                    }
                )

            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancelling and every other non-OK result show the same error dialog.
            failedPurchase!!.show()


        } else {
            failedPurchase!!.show()
        }
    }


    /**
     * Builds the product list. Rows map by position onto Constants.td_id, so tapping row 0 buys
     * td_id[0].
     */
    private fun configureAdapterList(doubleCredit: Boolean) {

        if (doubleCredit) {
            // Appends a red bold X2 marker after the underlined username.
            getSupportActionBar()!!.setTitle((HtmlCompat.fromHtml("TD <u>" + username + "</u> <font color='red'><b> -- X2 UPLOAD -- </b></font>", HtmlCompat.FROM_HTML_MODE_LEGACY)))
        }

        val adapter =
            PaymentAdapter(
                this,
                "TD",
                if (doubleCredit) Constants.td_double_credit_title else Constants.td_title,
                Constants.td_description,
                Constants.td_price
            )
        val listView = findViewById<ListView>(R.id.selectPaymentAmount)
        // Keeps child views from taking focus so the row itself receives the click.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        listView.onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    adapterView: AdapterView<*>?,
                    itemView: View?,
                    position: Int,
                    id: Long
                ) {
                    Logger.info(
                        ActivityName,
                        "Setting on click listener for " + Constants.td_id[position]
                    )
                    // A one-SKU query for the tapped row, typed INAPP to match the consume step in
                    // onPurchasesUpdated.
                    val skuList: MutableList<String> =
                        ArrayList<String>()
                    skuList.add(Constants.td_id[position])
                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)

                    mBillingClient?.querySkuDetailsAsync(
                        params.build(),
                        object : SkuDetailsResponseListener {
                            override fun onSkuDetailsResponse(
                                billingResult: BillingResult,
                                skuDetailsList: MutableList<SkuDetails>?
                            ) {
                                Logger.info(
                                    ActivityName,
                                    "Retrieved SKU Details " + skuDetailsList?.get(
                                        0
                                    )?.description
                                )

                                // Uses the first details entry; a null list launches no billing
                                // flow.
                                val flowParams = if (skuDetailsList != null) BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList[0]).build() else null
                                if (flowParams != null) {
                                    // The outcome comes back asynchronously through
                                    // onPurchasesUpdated.
                                    mBillingClient?.launchBillingFlow(this@TDPaymentActivity, flowParams)
                                }
                            }
                        })

                }

            }
        listView.setAdapter(adapter)
    }
}
