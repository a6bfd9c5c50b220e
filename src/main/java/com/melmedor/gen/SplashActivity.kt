/*
 * Opens ChooseTracker right away and finishes itself, so pressing back never returns to this
 * splash screen.
 */
package com.melmedor.gen

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class SplashActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dashboardIntent = Intent(this@SplashActivity, ChooseTracker::class.java)
        startActivity(dashboardIntent)
        finish()
    }
}
