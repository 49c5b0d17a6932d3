/*
 * Sends app messages to logcat under one fixed tag; e prints a null message as the text null.
 */
package vcc.mobilenewsreader.mutilappnews.utils

import android.util.Log

object LogUtils {
    private const val TAG = "NewsReader"

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun e(message: String?) {
        Log.e(TAG, message.toString())
    }
}
