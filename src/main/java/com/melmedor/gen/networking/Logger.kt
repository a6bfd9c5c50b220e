package com.melmedor.gen.networking

import android.util.Log

import kotlin.jvm.JvmStatic

/**
 * activityName becomes the logcat tag in every method.
 */
object Logger {
    //To display network info in logcat
    @JvmStatic
    fun log(activityName: String, message: String) {
        Log.i(activityName, message)
    }

    //To show network error in logcat
    @JvmStatic
    fun error(activityName: String, message: String) {
        Log.e(activityName, message)
    }

    //To show network response in logcat
    @JvmStatic
    fun info(activityName: String, message: String) {
        // Writes at debug priority; log() is the one that writes at info priority.
        Log.d(activityName, message)
    }
}
