/*
 * Runs once per tracker, IPT and TD, against a stub server whose two trackers each know one
 * username. A known name must start that tracker's store activity with the name as the "username"
 * extra. A name known only to the other tracker, an empty name, or a server that gives no answer
 * must put the same error on the username field and start nothing. Each test closes the server
 * afterwards.
 */
package com.melmedor.gen

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters
import org.robolectric.Shadows.shadowOf
import stubs.AppServer
import stubs.Tracker

@RunWith(ParameterizedRobolectricTestRunner::class)
class LoginTest(private val tracker: String) {
    companion object {
        @JvmStatic @Parameters(name = "{0}")
        fun trackers() = listOf(arrayOf("IPT"), arrayOf("TD"))
    }

    /**
     * The usernames hold a space and an ampersand, characters that change meaning in a query or
     * form body unless they are encoded.
     */
    private val server = AppServer(Tracker(setOf("ipt user&1")), Tracker(setOf("td user&2"))).apply { pointFuelAtIt() }
    private val known = if (tracker == "IPT") "ipt user&1" else "td user&2"
    /**
     * A name the other tracker knows must still be refused, so each tracker is checked only
     * against its own list.
     */
    private val heldByTheOther = if (tracker == "IPT") "td user&2" else "ipt user&1"
    private val store = if (tracker == "IPT") IPTPaymentActivity::class.java else TDPaymentActivity::class.java

    @After
    fun stop() = server.close()

    private fun login(username: String): Pair<ChooseTracker, CharSequence?> {
        storeDefaultWebsite(tracker)
        val activity = openChooseTracker()
        val field = activity.login(tracker, username)
        // Waits for either outcome, an error on the field or a started activity, and fails after
        // ten seconds if neither appears.
        waitFor("an answer") { field.error != null || shadowOf(activity).peekNextStartedActivity() != null }
        return activity to field.error
    }

    @Test
    fun knownUsernameWithSpaceAndAmpersandOpensThatTrackersStore() {
        val (activity, error) = login(known)
        assertNull(error)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(store.name, started.component!!.className)
        assertEquals(known, started.getStringExtra("username"))
    }

    @Test
    fun unknownOrEmptyUsernameIsRefused() {
        // Both names run in one test, each through a newly opened ChooseTracker.
        for (username in listOf(heldByTheOther, "")) {
            val (activity, error) = login(username)
            assertEquals("The username you entered is not valid!", error.toString())
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun noAnswerIsRefused() {
        // Closes the server but keeps the app's requests pointed at it, so the login gets no
        // answer and must be refused.
        server.close()
        server.pointFuelAtIt()
        val (activity, error) = login(known)
        assertEquals("The username you entered is not valid!", error.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
