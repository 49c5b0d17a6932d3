/*
 * Reports whether the active network is connected; with no active network, activeNetworkInfo is
 * null and the answer is false.
 */
package vcc.mobilenewsreader.mutilappnews.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
