/*
 * Keeps one shared MyUtil that builds vertical, non-reversed list layout managers, and offers
 * getLink to complete news paths. For example, "/a/b.htm" becomes news_site_url followed by
 * "a/b.htm", and a null url gives the site address alone.
 */
package vcc.mobilenewsreader.mutilappnews.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import vcc.mobilenewsreader.mutilappnews.R

class MyUtil {
    fun getLayoutVertical(context: Context): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    companion object {
        private val instance = MyUtil()

        fun getInstance(): MyUtil = instance

        /** A news path made whole with the news site's address; a whole link stays. */
        fun getLink(context: Context, url: String?): String {
            val link = url.orEmpty()
            return if (link.startsWith("http")) link else context.getString(R.string.news_site_url) + link.removePrefix("/")
        }
    }
}
