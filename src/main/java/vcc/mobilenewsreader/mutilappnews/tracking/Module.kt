package vcc.mobilenewsreader.mutilappnews.tracking

import android.content.Context
import android.util.Log

/** Records the app's tracking events, each as a log line with its fields. */
class Module private constructor() {
    fun track(event: Any) {
        Log.i("Tracking", event.toString())
    }

    companion object {
        private val instance = Module()

        fun getInstance(context: Context): Module = instance
    }
}
