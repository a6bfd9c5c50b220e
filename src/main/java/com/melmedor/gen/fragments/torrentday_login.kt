package com.melmedor.gen.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.melmedor.gen.R

/**
 * The torrentday login page: its login button calls the activity's login handler through android:onClick.
 */
class torrentday_login : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_torrentday_login, container, false)

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
