/*
 * One shared instance debounces taps. canClick compares the elapsed-realtime clock with lastClick,
 * where zero means no tap yet, and a refused tap leaves lastClick unchanged.
 */
package vcc.mobilenewsreader.mutilappnews.utils

import android.os.SystemClock

/** Lets one tap through at most every half second. */
class ViewUtils {
    private var lastClick = 0L

    fun canClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Example: taps at 1000 and 1400 ms. The second tap is refused, so lastClick stays 1000,
        // and a tap at 1500 passes because 1500 - 1000 is not below 500.
        if (lastClick != 0L && now - lastClick < 500) return false
        lastClick = now
        return true
    }

    companion object {
        private val instance = ViewUtils()

        fun getInstance(): ViewUtils = instance
    }
}
