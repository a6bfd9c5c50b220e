/*
 * Helpers shared by the Robolectric tests. They start activities from intents or from the launcher
 * entry, read and write the defaultWebsite preference, find the dialog on screen with its texts
 * and buttons, type a username into a tracker's login page and press its button, and wait for
 * asynchronous results by idling the main looper.
 */
package com.melmedor.gen

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Idles the main looper, where Fuel's replies land, until [condition] holds. */
fun waitFor(what: String, condition: () -> Boolean) {
    // The deadline is ten seconds from the first check; the condition is tested before each idle,
    // so one that already holds returns without idling.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // Once the deadline passes, fails with the description of what was awaited in the message.
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep lets other threads, such as a request in flight, make progress between
        // idles.
        Thread.sleep(10)
    }
}

/**
 * commit writes synchronously, unlike apply, so the activity opened next reads the new value; a
 * null value removes the key.
 */
fun storeDefaultWebsite(value: String?) =
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("defaultWebsite", value).commit()

fun defaultWebsite(): String? =
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("defaultWebsite", null)

/**
 * setup drives the activity through create, start and resume until it is visible, so the returned
 * activity is on screen.
 */
fun openChooseTracker(): ChooseTracker = Robolectric.buildActivity(ChooseTracker::class.java).setup().get()

/** Starts the activity that [intent] names, as Android would. */
fun start(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className)
    .asSubclass(Activity::class.java), intent).setup().get()

/** Starts the manifest's launcher activity. */
fun startLauncher(): Activity = RuntimeEnvironment.getApplication().let {
    start(it.packageManager.getLaunchIntentForPackage(it.packageName)!!)
}

/** The dialog on screen, if any. */
fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/**
 * Lists the view and all of its descendants depth first, with each parent before its children.
 */
private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group ->
    (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

fun Dialog.texts(): List<String> = window!!.decorView.all().filterIsInstance<TextView>().map { it.text.toString() }

/**
 * single fails when no button, or more than one, has exactly that text.
 */
fun Dialog.press(text: String) =
    window!!.decorView.all().filterIsInstance<Button>().single { it.text.toString() == text }.performClick()

/** Types [username] into [tracker]'s login page and presses its login button. */
fun ChooseTracker.login(tracker: String, username: String): TextView {
    // Any tracker value other than IPT is treated as TD.
    val field = findViewById<TextView>(if (tracker == "IPT") R.id.ipt_username else R.id.td_username)
    field.text = username
    (field.parent as View).all().filterIsInstance<Button>().single().performClick()
    // Returns the field so callers can read the error it shows.
    return field
}
