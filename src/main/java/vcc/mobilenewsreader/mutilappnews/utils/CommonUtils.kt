package vcc.mobilenewsreader.mutilappnews.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.view.MotionEvent
import android.view.View

object CommonUtils {
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }

    /** Logs an ad view's own scrolling. */
    class MyScroll : View.OnScrollChangeListener {
        override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            LogUtils.d("ad scrolled to $scrollX,$scrollY")
        }
    }

    /** Keeps the list from taking a gesture that starts on an ad, so the ad gets all of it. */
    class MyTouch : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            v.parent?.requestDisallowInterceptTouchEvent(event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE)
            return false
        }
    }
}
