/*
 * Robolectric tests of how ChooseTracker picks a tracker. A stored defaultWebsite of "IPT" or "TD"
 * selects tab 0 or 1 without asking, while no stored value or any other value shows a chooser that
 * fully dims the screen and ignores back. The settings button shows the chooser again in a
 * cancelable, less dimmed form, and a choice pressed in either form is stored and selects its tab.
 * Each test sets the preference before opening the activity.
 */
package com.melmedor.gen

import android.view.WindowManager

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.melmedor.gen.fragments.iptorrents_login
import com.melmedor.gen.fragments.torrentday_login

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChooseTrackerTest {
    /**
     * Reads the selected tab from the TabLayout, which is how these tests see the tracker the
     * activity chose.
     */
    private fun ChooseTracker.selectedTab() = findViewById<TabLayout>(R.id.tabs).selectedTabPosition

    @Test
    fun twoTabsHoldTheIptAndTdLoginPages() {
        storeDefaultWebsite("IPT")
        val activity = openChooseTracker()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // Collects every tab label in order, so a third tab or swapped labels fails here.
        assertEquals(listOf("IPT", "TD"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pages = activity.findViewById<ViewPager>(R.id.view_pager).adapter as FragmentPagerAdapter
        assertTrue(pages.getItem(0) is iptorrents_login)
        assertTrue(pages.getItem(1) is torrentday_login)
    }

    @Test
    fun firstStartAsksDimmedAndUncancelableThenStoresTheChoice() {
        // No preference is stored before this, so the activity must treat this as the first start
        // and ask.
        val activity = openChooseTracker()
        val chooser = shownDialog()!!
        // A dim amount of 1.0 together with FLAG_DIM_BEHIND blacks out everything behind the
        // first-start chooser.
        assertEquals(1.0f, chooser.window!!.attributes.dimAmount)
        assertTrue(chooser.window!!.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
        // Back must leave the dialog showing, because no tracker has been chosen yet.
        chooser.onBackPressed()
        assertTrue(chooser.isShowing)
        chooser.press("TD")
        assertFalse(chooser.isShowing)
        assertEquals("TD", defaultWebsite())
        // Choosing TD must both store the value and move the pager to tab 1.
        assertEquals(1, activity.selectedTab())
    }

    @Test
    fun storedChoiceSelectsItsTabWithoutAsking() {
        // Each pair maps a stored value to the tab it must select; the second round overwrites the
        // preference and opens a new activity.
        for ((stored, tab) in listOf("TD" to 1, "IPT" to 0)) {
            storeDefaultWebsite(stored)
            assertEquals(tab, openChooseTracker().selectedTab())
            assertNull(shownDialog())
        }
    }

    @Test
    fun otherStoredValueAsksAgain() {
        // A stored value other than IPT or TD counts as no choice, so the chooser must appear and
        // ignore back.
        storeDefaultWebsite("XYZ")
        openChooseTracker()
        val chooser = shownDialog()!!
        chooser.onBackPressed()
        assertTrue(chooser.isShowing)
    }

    @Test
    fun settingsButtonAsksAgainCancelably() {
        storeDefaultWebsite("TD")
        val activity = openChooseTracker()
        activity.findViewById<android.view.View>(R.id.settings).performClick()
        val chooser = shownDialog()!!
        // The chooser opened from settings must not be the fully dimmed first-start one.
        assertNotEquals(1.0f, chooser.window!!.attributes.dimAmount)
        chooser.onBackPressed()
        assertFalse(chooser.isShowing)
        // Opens the chooser a second time, since the back press closed the first one.
        activity.findViewById<android.view.View>(R.id.settings).performClick()
        shownDialog()!!.press("IPT")
        assertEquals("IPT", defaultWebsite())
        assertEquals(0, activity.selectedTab())
    }
}
