package com.melmedor.gen.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.melmedor.gen.R

/**
 * The iptorrents login page: its login button calls the activity's login handler through android:onClick.
 */
class iptorrents_login : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_iptorrents_login, container, false)

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
