/*
 * Supplies the two-page login pager: position 0 gives an iptorrents_login page, any other position
 * a torrentday_login page, and each tab label is the string resource at the same index of
 * TAB_TITLES.
 */
package com.melmedor.gen.adapters

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.melmedor.gen.R
import com.melmedor.gen.fragments.iptorrents_login
import com.melmedor.gen.fragments.torrentday_login

private val TAB_TITLES = arrayOf(R.string.tab_text_1, R.string.tab_text_2)

/**
 * Page 0 is the IPT login page and page 1 the TD login page, as ChooseTracker expects.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment =
        if (position == 0) iptorrents_login() else torrentday_login()

    override fun getPageTitle(position: Int): CharSequence = context.resources.getString(TAB_TITLES[position])

    // The page count follows TAB_TITLES, so a third title without a new branch in getItem would
    // give a second torrentday_login page.
    override fun getCount(): Int = TAB_TITLES.size
}
