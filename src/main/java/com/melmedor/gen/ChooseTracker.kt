/*
 * Hosts a two-tab login screen, with IPT at tab index 0 and TD at tab index 1. On start it selects
 * the tab saved under the "defaultWebsite" preference, or asks the user to pick one. The question
 * dialog writes that preference and selects the matching tab, so later launches skip the prompt.
 * iptLogin and tdLogin each read a username from their tab's field and send it URL-encoded as the
 * u parameter to a validation address in Constants. They open the matching payment activity only
 * when the response body is exactly "1". The loading and prefs fields are set in onCreate, so the
 * dialog and both logins depend on onCreate having run first.
 */
package com.melmedor.gen

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowManager
import android.widget.AutoCompleteTextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.github.kittinunf.fuel.Fuel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.labters.lottiealertdialoglibrary.DialogTypes
import com.labters.lottiealertdialoglibrary.LottieAlertDialog
import com.melmedor.gen.adapters.SectionsPagerAdapter
import com.melmedor.gen.fragments.iptorrents_login
import com.melmedor.gen.fragments.torrentday_login
import com.melmedor.gen.networking.Logger

import java.net.URLEncoder

import kotlin.text.Charsets

class ChooseTracker : AppCompatActivity(), iptorrents_login.OnFragmentInteractionListener,
    torrentday_login.OnFragmentInteractionListener {
    override fun onFragmentInteraction(uri: Uri) {
        TODO("not implemented")
    }

    /**
     * Non-cancelable loading dialog that both login methods share. It is built once in onCreate
     * and shown while a validation request is in flight.
     */
    private lateinit var loading : LottieAlertDialog
    private lateinit var prefs : SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_tracker)

        // The adapter supplies the tab pages, so their order must match the indexes used below and
        // in createQuestionDialog: 0 for IPT and 1 for TD.
        val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)

        loading = LottieAlertDialog.Builder(this, DialogTypes.TYPE_LOADING)
            .setTitle("Loading")
            .setDescription("Please Wait")
            .build()
        loading.setCancelable(false)



        findViewById<FloatingActionButton>(R.id.settings).setOnClickListener {
            createQuestionDialog(true, false)

        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // This is null when the preference was never set. Any stored value other than "IPT" or
        // "TD" also falls through to the prompt.
        val defWebsite = prefs.getString("defaultWebsite", null)

        // Without a stored choice, ask for the default website
        when{
            defWebsite != null -> {
                when(defWebsite) {
                    "IPT" -> {
                        val tabAt = findViewById<TabLayout>(R.id.tabs).getTabAt(0)
                        tabAt?.select()
                    }
                    "TD" -> {
                        val tabAt = findViewById<TabLayout>(R.id.tabs).getTabAt(1)
                        tabAt?.select()
                    }
                    else -> {createQuestionDialog(false, true)}
                }
            }
            else -> createQuestionDialog(false, true)
        }
    }

    /**
     * cancelable decides whether the user may close the dialog without choosing, and dimBackground
     * fully darkens the screen behind it. The first-run path passes (false, true), so a choice is
     * forced. The settings button passes (true, false), so the choice can be changed or skipped.
     */
    fun createQuestionDialog(cancelable: Boolean, dimBackground: Boolean){
        val dialog = LottieAlertDialog.Builder(this, DialogTypes.TYPE_QUESTION)
            .setTitle("Please choose your default website")
            .setNegativeButtonColor(Color.parseColor("#f44242"))
            .setNegativeTextColor(Color.parseColor("#ffeaea"))
            .setNegativeText("IPT")
            .setNegativeListener{
                // apply() writes in the background, which is enough here because the tab is
                // selected directly below rather than reread from prefs.
                val prefModify = prefs.edit()
                prefModify.putString("defaultWebsite", "IPT")
                prefModify.apply()
                val tabAt = findViewById<TabLayout>(R.id.tabs).getTabAt(0)
                tabAt?.select()
                it.cancel()
            }
            .setPositiveButtonColor(Color.parseColor("#f44242"))
            .setPositiveTextColor(Color.parseColor("#ffeaea"))
            .setPositiveText("TD")
            .setPositiveListener{
                val prefModify = prefs.edit()
                prefModify.putString("defaultWebsite", "TD")
                prefModify.apply()
                val tabAt = findViewById<TabLayout>(R.id.tabs).getTabAt(1)
                tabAt?.select()
                it.cancel()
            }
            .build()

        // A dim amount of 1.0 makes everything behind the dialog fully black, hiding the tabs
        // until a site is picked.
        if(dimBackground){
            dialog.window?.setDimAmount(1.0f)
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        dialog.setCancelable(cancelable)

        dialog.show()
    }

    fun iptLogin(button : View){
        Logger.error("ChooseTracker", "IPT Login pressed")
        val username = findViewById<AutoCompleteTextView>(R.id.ipt_username).text.toString()
        println("Calling for $username")
        loading.show()
        // URLEncoder keeps the query intact, so "a b&c" is sent as "a+b%26c". The request is
        // asynchronous, and everything after it, including hiding the spinner, happens in the
        // callback.
        Fuel.get("${Constants.validationIPT}?u=${URLEncoder.encode(username, "UTF-8")}").response { result ->
            loading.hide()
            // The first component is the body bytes and is null when the request failed, so
            // network errors show the same invalid-username message as a rejected name.
            val (bytes, _) = result
            if(bytes == null) {
                findViewById<AutoCompleteTextView>(R.id.ipt_username).error = "The username you entered is not valid!"
                findViewById<AutoCompleteTextView>(R.id.ipt_username).requestFocus()
            }
            else{
                // Only a body of exactly "1" passes; "1\n", "true" or an empty body all count as
                // invalid.
                if(bytes.toString(Charsets.UTF_8) == "1"){
                    // The payment screen receives the entered username under the "username" extra.
                    val intent = Intent(this, IPTPaymentActivity::class.java)
                    intent.putExtra("username", username)
                    loading.cancel()
                    startActivity(intent)
                }
                else{
                    findViewById<AutoCompleteTextView>(R.id.ipt_username).error = "The username you entered is not valid!"
                    findViewById<AutoCompleteTextView>(R.id.ipt_username).requestFocus()
                }
            }
        }
    }

    /**
     * Follows the same flow as iptLogin, but uses the td_username field, the TD validation address
     * and TDPaymentActivity.
     */
    fun tdLogin(button : View){
        Logger.error("ChooseTracker", "TD Login pressed")
        val username = findViewById<AutoCompleteTextView>(R.id.td_username).text.toString()
        println("Calling for $username")
        loading.show()
        Fuel.get("${Constants.validationTD}?u=${URLEncoder.encode(username, "UTF-8")}").response { result ->
            loading.hide()
            val (bytes, _) = result
            if(bytes == null) {
                findViewById<AutoCompleteTextView>(R.id.td_username).error = "The username you entered is not valid!"
                findViewById<AutoCompleteTextView>(R.id.td_username).requestFocus()
            }
            else{
                // As in iptLogin, only a body of exactly "1" opens the payment screen.
                if(bytes.toString(Charsets.UTF_8) == "1"){
                    val intent = Intent(this, TDPaymentActivity::class.java)
                    intent.putExtra("username", username)
                    loading.cancel()
                    startActivity(intent)
                }
                else{
                    findViewById<AutoCompleteTextView>(R.id.td_username).error = "The username you entered is not valid!"
                    findViewById<AutoCompleteTextView>(R.id.td_username).requestFocus()
                }
            }
        }
    }
}
