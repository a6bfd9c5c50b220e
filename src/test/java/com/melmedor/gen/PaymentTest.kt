/*
 * Runs once per tracker against a stub server where both trackers know the same username, logs in
 * through ChooseTracker, and drives the store activity that it starts. The store must list eleven
 * products with the tracker's titles (its double-credit titles when the server's offer is "2"),
 * descriptions and prices. Tapping a row launches a billing flow for the product id at that row. A
 * paid purchase must be posted to the tracker as a payment and confirmed with a dialog that leads
 * back to ChooseTracker, while one the billing client cannot consume is never posted.
 */
package com.melmedor.gen

import android.os.Looper
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.deliverPaid
import com.android.billingclient.api.launchedSku

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters
import org.robolectric.Shadows.shadowOf
import stubs.AppServer
import stubs.Tracker

@RunWith(ParameterizedRobolectricTestRunner::class)
class PaymentTest(private val tracker: String) {
    companion object {
        @JvmStatic @Parameters(name = "{0}")
        fun trackers() = listOf(arrayOf("IPT"), arrayOf("TD"))
    }

    private val username = "jo smith"
    private val server = AppServer(Tracker(setOf(username)), Tracker(setOf(username))).apply { pointFuelAtIt() }
    /**
     * The tracker side under test: the test sets its offer and checks the payments it received.
     */
    private val side = if (tracker == "IPT") server.ipt else server.td
    /**
     * Product ids for this tracker, indexed by the same row numbers as the list.
     */
    private val ids = if (tracker == "IPT") Constants.ipt_id else Constants.td_id

    @After
    fun stop() = server.close()

    /** Logs in through ChooseTracker and opens the store that it starts. */
    private fun openStore(): AppCompatActivity {
        storeDefaultWebsite(tracker)
        val chooser = openChooseTracker()
        chooser.login(tracker, username)
        waitFor("the store to start") { shadowOf(chooser).peekNextStartedActivity() != null }
        // Robolectric only records the started intent, so the store activity is built from that
        // intent here.
        val activity = start(shadowOf(chooser).nextStartedActivity) as AppCompatActivity
        // Idles the main looper until the list has an adapter, and fails after ten seconds if it
        // never gets one.
        waitFor("the product list") { activity.findViewById<ListView>(R.id.selectPaymentAmount).adapter != null }
        return activity
    }

    /**
     * Reaches the billing client of whichever store activity this is; any other activity fails the
     * cast, and a null client fails the !! check.
     */
    private fun AppCompatActivity.billing(): BillingClient =
        (if (this is IPTPaymentActivity) mBillingClient else (this as TDPaymentActivity).mBillingClient)!!

    private fun AppCompatActivity.tap(row: Int) {
        val list = findViewById<ListView>(R.id.selectPaymentAmount)
        // Builds the row view and performs the click, so the list's item click listener gets that
        // row as both position and id.
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())
    }

    /**
     * Renders HTML to plain text the same way the adapter does, so expected strings compare equal
     * to what a row shows.
     */
    private fun html(text: String) = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

    @Test
    fun storeListsTheProductsAndTheDoubleDay() {
        val titles = if (tracker == "IPT") Constants.ipt_title else Constants.td_title
        val doubles = if (tracker == "IPT") Constants.ipt_double_credit_title else Constants.td_double_credit_title
        val descriptions = if (tracker == "IPT") Constants.ipt_description else Constants.td_description
        val prices = if (tracker == "IPT") Constants.ipt_price else Constants.td_price
        // Offer "0" must show the plain titles and offer "2" the double-credit titles, with X2
        // UPLOAD in the action bar title.
        for ((offer, expected) in listOf("0" to titles, "2" to doubles)) {
            side.offer = offer
            val activity = openStore()
            val title = activity.supportActionBar!!.title.toString()
            // The title must begin with the tracker and then the username, for example "IPT jo
            // smith".
            assertTrue(title, title.startsWith("$tracker $username"))
            assertEquals(offer == "2", title.contains("X2 UPLOAD"))
            val list = activity.findViewById<ListView>(R.id.selectPaymentAmount)
            assertEquals(11, list.adapter.count)
            for (row in 0 until 11) {
                val view = list.adapter.getView(row, null, list)
                assertEquals(html(expected[row]), view.findViewById<TextView>(R.id.paymentTitle).text.toString())
                assertEquals(html(descriptions[row]), view.findViewById<TextView>(R.id.paymentDescription).text.toString())
                assertEquals("\$${prices[row]}", view.findViewById<TextView>(R.id.paymentPrice).text.toString())
            }
        }
    }

    @Test
    fun unpaidPurchaseShowsTheError() {
        val activity = openStore()
        // Tapping row 3 launches the flow for ids[3]; the billing stub answers USER_CANCELED at
        // once, which the store must show as an error without posting anything.
        activity.tap(3)
        assertEquals(ids[3], launchedSku(activity.billing()))
        assertEquals(listOf("Error", "Please try again later"), shownDialog()!!.texts())
        assertTrue(side.payments.isEmpty())
    }

    @Test
    fun paidPurchaseIsConsumedPostedAndConfirmed() {
        val activity = openStore()
        activity.tap(8)
        // Delivers the launched product as paid and owned under token-8, so the store's consume
        // call succeeds before it posts.
        deliverPaid(activity.billing(), launchedSku(activity.billing())!!, "order-8", "token-8")
        waitFor("the success dialog") { shownDialog()?.texts()?.contains("Success") == true }
        // The tracker must receive exactly one payment naming the user, the product, the order id
        // as transactionID and the token.
        assertEquals(listOf(mapOf("username" to username, "productID" to ids[8], "transactionID" to "order-8",
            "purchaseToken" to "token-8")), side.payments)
        shownDialog()!!.press("Awesome!")
        // Pressing the confirmation button must start ChooseTracker and finish the store.
        assertEquals(ChooseTracker::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun purchaseThatCannotBeConsumedIsNotPosted() {
        val activity = openStore()
        // With owned set to false, the stub's consume answers ITEM_NOT_OWNED, so the store must
        // stop before posting.
        deliverPaid(activity.billing(), ids[0], "order-0", "token-0", owned = false)
        // There is no success event to wait for, so the sleep and an idle give any reply or dialog
        // time to arrive before the test checks that none came.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shownDialog())
        assertTrue(side.payments.isEmpty())
        assertFalse(activity.isFinishing)
    }
}
