/*
 * Checks that launching the app from the manifest's launcher entry starts ChooseTracker and
 * finishes the launcher activity.
 */
package com.melmedor.gen

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherActivityOpensChooseTrackerAndFinishes() {
        val launcher = startLauncher()
        assertEquals(ChooseTracker::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
    }
}
